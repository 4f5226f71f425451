// Stand-in for the maker's tools library interface cn.draritro.tools.msa.MsaInitCallback:
// told the outcome of the MSA (device identifier) start-up.
package cn.draritro.tools.msa;

public interface MsaInitCallback {
    void success(String oaid);

    void error(int code, String msg);
}
