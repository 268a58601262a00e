/*
 * Subtype of ISKBaseCtrl that adds no methods of its own.
 */
package com.sk.basectrl;

public interface ISKButton extends ISKBaseCtrl
{
}
