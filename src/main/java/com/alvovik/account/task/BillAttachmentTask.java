/*
 * Reconciles a bill's stored photos with the photos chosen in its edited copy on a background
 * thread, then publishes the resulting Attachments through RxBus as event 1016. setParams must be
 * called with both nodes before execute, because doInBackground dereferences them without null
 * checks. If there were no photos before and there are now, every chosen photo is compressed into
 * the photo folder. If every photo was removed, the old files are deleted. Otherwise each edited
 * path is matched by file name against the displayed attachments: matches are kept, unmatched
 * paths are copied, and displayed images that are no longer kept are deleted.
 */
package com.alvovik.account.task;

import android.os.AsyncTask;

import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.node.Attachment;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.FileUtil;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.XxtBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class BillAttachmentTask extends AsyncTask {

    private AccountBookNode displayNode;
    private AccountBookNode editNode;

    public BillAttachmentTask setParams(AccountBookNode displayNode, AccountBookNode editNode){
        this.displayNode = displayNode;
        this.editNode = editNode;
        return this;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Attachments event = null;
        if (!displayNode.hasSelectPhoto() && editNode.hasSelectPhoto()){
            // 之前没有 现在有 复制
            LogUtil.d("nnn","之前无，现在有 直接复制");
            event = copyAttachments(editNode.getPhotoPaths());
        } else if (displayNode.hasSelectPhoto() && !editNode.hasSelectPhoto()) {
            // 之前有 现在无
            LogUtil.d("nnn","之前有，现在无 直接删除");
            // event stays null in this branch, so subscribers of 1016 receive null to mean the
            // bill has no attachments now.
            FileUtil.deleteFile(displayNode.getPhotoPaths());
        } else {
            // 编辑过 修改了
            LogUtil.d("nnn","修改过  有些需要复制  有些需要删除");
            // Every case not caught by the two branches above lands here, including when both
            // nodes have photos.
            boolean needCopy = false;
            event = new Attachments();
            ArrayList<Attachment> list = new ArrayList<>();
            for (String editPath : editNode.getPhotoPaths()) {
                // Reset for each edited path and cleared only when a displayed attachment has the
                // same file name.
                needCopy = true;
                List<Attachment> displayPaths = displayNode.getAttachments().getImages();
                for (Attachment displayPath : displayPaths) {
                    // Matching uses file names only, not folders. For example, an edited
                    // /sdcard/x.jpg matches a displayed photo-folder/x.jpg, so that photo is kept
                    // rather than copied again.
                    if (IOLib.getFileName(editPath).equals(IOLib.getFileName(displayPath.photoPath()))) {
                        // 没改变 不做处理
                        LogUtil.d("nnn","不变path="+ editPath);
                        needCopy = false;
                        // Reuses the existing Attachment object itself, so the list.contains check
                        // below recognises it as kept.
                        list.add(displayPath);
                        break;
                    }
                }
                if (needCopy) {
                    LogUtil.d("nnn","复制path="+ editPath);
                    list.add(copyPhoto(editPath));
                }
            }
            event.setImages(list);
            // Deletion runs only after the new list is complete, so a displayed file is never
            // removed before it is known to be unused.
            if (displayNode.hasSelectPhoto()) {
                ArrayList<String> removedPaths = new ArrayList<>();
                for (Attachment displayPath : displayNode.getAttachments().getImages()) {
                    if (!list.contains(displayPath)) {
                        removedPaths.add(displayPath.photoPath());
                    }
                }
                FileUtil.deleteFile(removedPaths);
            }
        }
        // Sent in every branch, with a null payload in the deletion branch and when
        // copyAttachments gets an empty list.
        RxBus.getDefault().send(new RxBusEvent(1016,event));
        return null;
    }

    /**
     * Returns null for an empty list; a photo whose copy fails is left out rather than added as
     * null.
     */
    private Attachments copyAttachments(List<String> originPaths){
        if(ActivityLib.isEmpty(originPaths)){
            return null;
        }
        Attachments attachments = new Attachments();
        Attachment attachment = null;
        for (int i = 0; i < originPaths.size(); i++) {
            attachment = copyPhoto(originPaths.get(i));
            if (attachment != null){
                attachments.addAttachment(attachment);
            }
        }
        return attachments;
    }

    /**
     * Writes a compressed copy into the photo folder under a name from IOLib.extractUUIdName. It
     * returns an Attachment pointing at that copy, or null when the path is empty or
     * getRevitionBitmap reports failure.
     */
    private Attachment copyPhoto(String originPath){
        if (ActivityLib.isEmpty(originPath)){
            return null;
        }
        String copyPath = SystemUtil.getPhotoFolder() + IOLib.extractUUIdName(originPath);
        Boolean isSuccess = XxtBitmapUtil.getRevitionBitmap(originPath, copyPath, 1024, 80, true);
        if (isSuccess) {
            Attachment attachment = new Attachment();
            attachment.setPath(copyPath);
            return attachment;
        }
        return null;
    }

}
