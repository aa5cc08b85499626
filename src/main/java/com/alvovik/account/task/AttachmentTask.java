/*
 * Turns a set of replaced and newly chosen picture paths into an Attachments value on a background
 * thread. It first deletes the local files in the deletion list, then turns each new path into an
 * Attachment and hands the result to the callback. Callers set it up with one of the setPath
 * overloads and setCallback before executing; both return the task so the calls can be chained. A
 * path starting with "http" is kept as a server path, a path already inside the photo folder is
 * reused, and any other local file is compressed into a new copy in that folder.
 */
package com.alvovik.account.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.node.Attachment;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.util.FileUtil;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.XxtBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class AttachmentTask extends AsyncTask {

    private Context context;
    private HandleAttachmentCallback callback;
    private List<String> newPaths;
    private List<String> pathsToDelete;

    public AttachmentTask(Context context) {
        this.context = context;
    }

    /**
     * Replaces both lists with fresh one-element lists, so paths from an earlier setPath call are
     * discarded.
     */
    public AttachmentTask setPath(String pathToDelete, String newPath) {
        pathsToDelete = new ArrayList<>();
        pathsToDelete.add(pathToDelete);
        newPaths = new ArrayList<>();
        newPaths.add(newPath);
        return this;
    }
    public AttachmentTask setPath(List<String> pathsToDelete, List<String> newPaths) {
        this.pathsToDelete = pathsToDelete;
        this.newPaths = newPaths;
        return this;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        Attachments attachment = buildAttachments();
        if (callback != null) {
            callback.handleAttachment(attachment);
        }
        return null;
    }

    private Attachments buildAttachments(){
        if (pathsToDelete == null || pathsToDelete.size() == 0){
        } else {
            for (String pathToDelete : pathsToDelete){
                // Remote URLs and empty entries are skipped; only local files are deleted.
                if (!TextUtils.isEmpty(pathToDelete) && !pathToDelete.startsWith("http")) {
                    FileUtil.deleteFile(pathToDelete);
                }
            }
        }
        if (newPaths == null || newPaths.size() == 0) {
            return null;
        } else {
            Attachments attachment = new Attachments();
            Attachment item = null;
            for (String newPath : newPaths) {
                if (newPath.startsWith("http")) {
                    item = new Attachment();
                    item.setServerPath(newPath);
                    // Only remote items get update status 1; local items leave it unset.
                    item.setUpdateStatus(1);
                    attachment.addAttachment(item);
                } else if (newPath.startsWith(SystemUtil.getPhotoFolder())){
                    item = new Attachment();
                    item.setPath(newPath);
                    attachment.addAttachment(item);
                } else { // 压缩后存入图片目录
                    //文件名 newPathUUID
                    String copyPath = SystemUtil.getPhotoFolder() + IOLib.extractUUIdName(newPath);
                    //压缩图片 覆盖copy
                    Boolean isSuccess = XxtBitmapUtil.getRevitionBitmap(newPath, copyPath, 1024, 80, true);
                    // If compression fails, the path is dropped without notice, so the result can
                    // hold fewer items than newPaths.
                    if (isSuccess) {
                        item = new Attachment();
                        item.setPath(copyPath);
                        attachment.addAttachment(item);
                    }
                }
            }
            // This can be an empty Attachments when every local compression failed.
            return attachment;
        }
    }

    public AttachmentTask setCallback(HandleAttachmentCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface HandleAttachmentCallback {
        void handleAttachment(Attachments attachment);
    }
}
