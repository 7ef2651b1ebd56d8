/*
 * Runnable that, when run, writes an upgrade marker to the test log and shows the version-update
 * dialog through PJVersionUpdate. It passes the update log, download URL and force flag read from
 * the stored bean.
 */
package com.zallato.sdk.plugin;

import android.util.Log;

import com.zallato.sdk.YHLogger;
import com.zallato.sdk.bean.PJVersionUpdateBean;

final class UpgradeTask implements Runnable {

    private final PJVersionUpdateBean updateBean;

    UpgradeTask(PJVersionUpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    @Override
    public final void run() {
        YHLogger.getInstance().setTesting(4086, Log.DEBUG, "-----------执行升级-----------");
        PJVersionUpdate.showUpdateDialog(updateBean.getUpdateLog(), updateBean.getDownloadUrl(), updateBean.getIsForce());
    }
}
