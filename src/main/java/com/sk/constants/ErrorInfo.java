/*
 * Pairs an int error number with a text description, set through the two-argument constructor or
 * the setters. The no-argument constructor leaves the number 0 and the description null.
 */
package com.sk.constants;

/**
 *
 * Phone和BE全局使用的错误类
 * @description 
 *  getErrorNum：错误号 
 *
 */
public class ErrorInfo {
    private int errorNum;
    private String errorDesc;
    
    public ErrorInfo(){
        super();
    }
    
    public ErrorInfo(int num,String desc){
        super();
        this.errorNum = num;
        this.errorDesc = desc;
    }
    
    public int getErrorNum() {
        return errorNum;
    }
    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }
    public String getErrorDesc() {
        return errorDesc;
    }
    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
    
    
}
