/*
 * Abstract base for pad detail panes. It holds the left-menu callback and a restart flag and
 * provides empty logout and lazy-load hooks; subclasses supply a BU id and initialise themselves
 * from a CellInfoEntity.
 */
package com.sk.ui.activitys.pad;

import com.sk.common.CellInfoEntity;
import com.sk.sink.ISKLeftMenuAction;
import com.sk.ui.activitys.SKBaseFragment;

public abstract class PadDetailFragment extends SKBaseFragment {
    protected ISKLeftMenuAction _menuAction;


    public void setMenuAction(ISKLeftMenuAction callBack){
        _menuAction = callBack;
    }

    public void HandleLogOut(){} ;
    @Override
    protected void lazyLoad() {

    }

    private boolean _bRestartOperaQueue = false;
    public void setRestartOperaQueue(){
        _bRestartOperaQueue = true;
    }

    public abstract int getCellBuID();
    public abstract boolean init(CellInfoEntity _cellInfoEntity);
}
