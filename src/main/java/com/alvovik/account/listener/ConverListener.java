/*
 * Holds one MedalTract and forwards reload to it; setCallBackListener must be called before
 * reload, which uses the stored listener directly.
 */
package com.alvovik.account.listener;

public class ConverListener {

    private MedalTract listener;

    public void setCallBackListener(MedalTract listener) {
        this.listener = listener;
    }

    public void reload() {
        listener.reload();
    }


}
