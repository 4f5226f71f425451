/*
 * Dialog listener that starts the channel charge with the receiver's stored charge info once the
 * user answers the choice dialog.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.util.DialogChoice;

class ChargeOrderCallback implements DialogChoice.Listener {
    final FuseSdk.ConnectivityReceiver receiver;

    ChargeOrderCallback(FuseSdk.ConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onConfirm() {
        Logger.d("order====" + receiver.chargeInfo.getCallBackInfo());
        receiver.channelCharge.doCharge(FuseSdk.requireActivity(receiver.sdk), receiver.chargeInfo);
    }

    @Override
    public void onCancel() {
        Logger.d("order====" + receiver.chargeInfo.getCallBackInfo());
        receiver.channelCharge.doCharge(FuseSdk.requireActivity(receiver.sdk), receiver.chargeInfo);
    }
}
