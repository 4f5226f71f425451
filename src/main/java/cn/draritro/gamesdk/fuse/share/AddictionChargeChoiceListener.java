/*
 * Handles the addiction choice dialog shown before a charge: confirm and cancel both log the
 * order's callback info and then go on to the platform's doCharge with the owner's activity.
 */
package cn.draritro.gamesdk.fuse.share;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.util.DialogChoice;

class AddictionChargeChoiceListener implements DialogChoice.Listener {
    final AddictionManager.AddictionCallback callback;

    AddictionChargeChoiceListener(AddictionManager.AddictionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        Logger.d("order====" + callback.chargeInfo.getCallBackInfo());
        callback.platform.doCharge(callback.owner.activity, callback.chargeInfo);
    }

    @Override
    public void onCancel() {
        Logger.d("order====" + callback.chargeInfo.getCallBackInfo());
        callback.platform.doCharge(callback.owner.activity, callback.chargeInfo);
    }
}
