/*
 * Implemented by code that acts on the user's privacy-policy answer.
 */
package wx.game.sdk.plugin;

/**
 * 隐私政策对话框的同意与拒绝
 */
public interface PersonalDialogListener {
    void affirm();

    void cancel();
}
