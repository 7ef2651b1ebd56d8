// Stand-in for the channel host API (not served by any registry).
package prj.chameleon.channelapi;

public interface IAccountActionListener {
    void onAccountLogout();
}
