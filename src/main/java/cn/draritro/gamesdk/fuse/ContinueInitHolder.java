package cn.draritro.gamesdk.fuse;

/**
 * Outer of ContinueInitCallback: keeps the FuseSdk whose init flow that callback resumes.
 */
class ContinueInitHolder {
    final FuseSdk sdk;

    ContinueInitHolder(FuseSdk sdk) {
        this.sdk = sdk;
    }
}
