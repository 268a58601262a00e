/*
 * Holds one notification as a mutable bean: twelve base fields plus three extension fields, each
 * read and written through its own getter and setter. The constructor fills every int with -1,
 * every string with "" and every flag with false, so -1 or an empty string means the field was
 * never set. toString builds a short log line from a subset of the fields.
 */
package com.sk.constants;

/**
 *         CNFP定义的通知格式
 */
public class NotificationInfo {
    private int pvctPostId;
    private int pvctUserId;
    private int domainId;
    private int msgId;
    private boolean bSent;
    private boolean bNeedAck;
    private boolean bAck;
    private int fromId;
    private String dateTime;
    private String from;
    private String title;
    private String text;

    // 通知的自定义扩展属性
    private int nType;
    private int dwCellbuID;
    private boolean bNotifyOperator;

    /**
     * Sets sentinel defaults: -1 for ids and nType, and "" for strings. As a result the getters
     * and toString return non-null strings unless a setter is given null.
     */
    public NotificationInfo(){
        pvctPostId = -1;
        pvctUserId = -1;
        domainId = -1;
        msgId = -1;
        bSent = false;
        bNeedAck = false;
        bAck = false;
        fromId = -1;
        dateTime = "";
        from = "";
        title = "";
        text = "";

        nType = -1;
        dwCellbuID = -1;
        bNotifyOperator = false;
    }

    public int getPvctPostId() {
        return pvctPostId;
    }

    public void setPvctPostId(int pvctPostId) {
        this.pvctPostId = pvctPostId;
    }

    public int getPvctUserId() {
        return pvctUserId;
    }

    public void setPvctUserId(int pvctUserId) {
        this.pvctUserId = pvctUserId;
    }

    public int getDomainId() {
        return domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public boolean isbSent() {

        return bSent;
    }

    public void setbSent(boolean bSent) {
        this.bSent = bSent;
    }

    public boolean isbNeedAck() {
        return bNeedAck;
    }

    /**
     * Takes an int flag rather than a boolean. Only 1 sets bNeedAck true, so 0, 2 or -1 all give
     * false, and isbNeedAck returns the stored boolean.
     */
    public void setbNeedAck(int bNeedAck) {
        if(bNeedAck ==1)
            this.bNeedAck = true;
        else
            this.bNeedAck = false;
    }


    public boolean isbAck() {
        return bAck;
    }

    public void setbAck(boolean bAck) {
        this.bAck = bAck;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String tile) {
        this.title = tile;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getnType() {
        return nType;
    }

    public void setnType(int nType) {
        this.nType = nType;
    }

    public int getDwCellbuID() {
        return dwCellbuID;
    }

    public void setDwCellbuID(int dwCellbuID) {
        this.dwCellbuID = dwCellbuID;
    }

    public boolean isbNotifyOperator() {
        return bNotifyOperator;
    }

    public void setbNotifyOperator(boolean bNotifyOperator) {
        this.bNotifyOperator = bNotifyOperator;
    }

    @Override
    public String toString() {
        // Lists only msgId, bNeedAck, fromId, nType, dateTime and text. For example, a fresh
        // object with msgId 5 and ack flag 1 gives "MsgID=5; needAck=true; fromID=-1; nType=-1;
        // dataTime= ; text=", and the other fields never appear.
        StringBuffer sb = new StringBuffer();
        sb.append("MsgID=").append(msgId).append("; needAck=").append(bNeedAck)
                .append("; fromID=").append(fromId).append("; nType=")
                .append(nType).append("; dataTime= ").append(dateTime)
                .append("; text=").append(text);
        return sb.toString();
    }
}
