/*
 * A shared file name, `signature.png`, for the saved signature image.
 */
package com.sk.ui.views.phone.signatureInputView;

public class SigtureInputConstants
{
    public static String signatureInputName = "signature.png";
}
