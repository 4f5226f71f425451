// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: the answer of K3MsaHandler.init.
package cn.draritro.component.tools.msa;

public interface K3MsaInitCallback {

    /** MSA started; msg carries the OAID it found. */
    void success(String msg);

    /** MSA could not start: its error code and message. */
    void error(int code, String msg);
}
