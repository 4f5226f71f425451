// Stand-in for the third-party OAID library (Android_CN_OAID) interface
// com.github.gzuliyujiang.oaid.IGetter: told the result of an OAID lookup.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
