/*
 * Web view client that, on an SSL certificate error, shows a dialog letting the user either
 * continue loading or cancel. The choice is passed to the SslErrorHandler that the WebView
 * supplied. All other events keep the default WebViewClient behaviour.
 */
package com.alvovik.account.base.net.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GoogleWebClient extends WebViewClient{
	
	/**
	 * The dialog is built and shown from this context, so it needs to be one that can host an
	 * AlertDialog, such as an Activity.
	 */
	private Context context;
	
	public GoogleWebClient(Context context) {
		this.context = context;
	}

	@Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) { 
    	super.onReceivedSslError(view, handler, error);
        AlertDialog.Builder builder = new AlertDialog.Builder(context); 
        builder.setMessage("notification error ssl cert invalid"); 
        builder.setPositiveButton("Continue", 
             new DialogInterface.OnClickListener() { 
                 @Override
                 public void onClick(DialogInterface dialog, int which) { 
                     // Resumes the load for this error only.
                     handler.proceed(); 
                 } 
             }); 
        builder.setNegativeButton("Cancel", 
             new DialogInterface.OnClickListener() { 
                 @Override
                 public void onClick(DialogInterface dialog, int which) { 
                     // Abandons the load that raised the error.
                     handler.cancel(); 
                 } 
             }); 
        final AlertDialog dialog = builder.create(); 
        dialog.show(); 
   }
}
