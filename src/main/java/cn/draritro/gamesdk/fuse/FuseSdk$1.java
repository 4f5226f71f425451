package cn.draritro.gamesdk.fuse;

/**
 * Outer of FuseSdk$1$1: keeps the FuseSdk whose init flow that callback resumes.
 */
class FuseSdk$1 {
    final FuseSdk this$0;

    FuseSdk$1(FuseSdk sdk) {
        this.this$0 = sdk;
    }
}
