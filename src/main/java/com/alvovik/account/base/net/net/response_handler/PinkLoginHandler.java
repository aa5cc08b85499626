/*
 * Login-response handler that reads error bodies as PinkErrorNode instead of ErrorNode, converting
 * them with toErrorCode for the inherited failure path; everything else is inherited.
 */
package com.alvovik.account.base.net.net.response_handler;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.base.net.net.PinkErrorNode;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.WhatConstants;

public class PinkLoginHandler <T> extends BaseResponseHandler {

    public PinkLoginHandler(Context context, Class dataClass) {
        super(context, dataClass);
    }

    /**
     * There is no "200" check here: a body counts as success only when it doesn't parse or its
     * code or message is empty; e.g. code "200" with message "ok" is reported as
     * ERROR_CODE_IS_NOT_NULL.
     */
    @Override
    public boolean handErrorNode(String result, boolean syncHandleData) {
        PinkErrorNode pinkErrorNode = PinkJSON.parseObject(result, PinkErrorNode.class);

        if (pinkErrorNode == null) return true;
        if (TextUtils.isEmpty(pinkErrorNode.getCode()))return true;
        if (TextUtils.isEmpty(pinkErrorNode.getMessage())) return true;

        switch (pinkErrorNode.getCode()) {
            case "u001":
                sendMessage(obtainMessage(1029, null));
                return false;
        }
        sendMessage(WhatConstants.SnsWhat.ERROR_CODE_IS_NOT_NULL, pinkErrorNode.toErrorCode());
        return false;
    }
}
