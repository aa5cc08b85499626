/*
 * Uploads local image files to a cloud storage bucket in two blocking steps per batch.
 * buildUploadParams derives a save key and a base64 policy per file. requestUpYunNodes sends all
 * policies to the app's API to get back signed nodes, and uploadEachFile then posts each file with
 * its policy and signature. uploadFiles and savedKeys are instance fields rewritten by each
 * fromUpLoad call and matched to the returned nodes by list index, so files, keys and nodes must
 * stay in the same order.
 */
package com.alvovik.account.base.net.net.up_yun;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.build.ApiBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.UpYunNode;
import com.alvovik.account.base.net.net.node.UpYunNodes;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.node.Attachment;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.node.ImageInfo;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.SecurityLib;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpYunClient {

    public static final String XXT_AVATAR = "xxt-pink-portrait";
    public static final String XXT_PHOTO = "xxt-pink-photo";
    public static final String XXT_PHOTO_HOST = "http://img.photo-host.example";
    public static final String XXT_AVATAR_HOST = "http://icon.avatar-host.example";
    private String bucket;
    private List<File> uploadFiles;
    private Context    context;
    private List<String> savedKeys;


    /**
     * Defaults to the photo bucket; the other constructor takes any bucket name, which goes into
     * each policy and the upload URL.
     */
    public UpYunClient(Context context) {
        this.context = context;
        bucket = XXT_PHOTO;
    }

    public UpYunClient(Context context, String bucket) {
        this.context = context;
        this.bucket = bucket;
    }

    public UpYunNode fromUpLoad(String path) {
        List<String> list = new ArrayList<>();
        list.add(path);
        List<UpYunNode> nodes = fromUpLoad(list);
        // Returns the node for the single path, or null when the signing step yields nothing.
        return nodes != null ? nodes.get(0) : null;
    }


    public List<UpYunNode> fromUpLoad(List<String> images) {
        if (images == null || images.size() == 0) {
            return null;
        }
        // Rebuilt on every call so uploadEachFile pairs the i-th file with the i-th signed node.
        this.uploadFiles = new ArrayList<>();
        for (String path : images) {
            File file = new File(path);
            this.uploadFiles.add(file);
        }
        return requestUpYunNodes(buildUploadParams(uploadFiles));
    }

    public void fromUpLoad(AccountBookNode accountBookNode) {
        Attachments attachments = accountBookNode.getAttachments();
        if (attachments == null || attachments.getImages() == null || attachments.getImages().size() == 0) {
            return;
        }

        List<String> images = new ArrayList<>();
        for (Attachment attachment : attachments.getImages()) {
            // Only attachments still at update status 0 are sent; already uploaded ones keep their
            // server path.
            if (attachment.getUpdateStatus() == 0){
                images.add(attachment.getPath());
            }
        }

        List<UpYunNode> upYunNodes = fromUpLoad(images);
        if (upYunNodes == null) return;
        // j walks the result list in step with the status-0 attachments, using the same filter as
        // the collecting loop; e.g. with statuses [1,0,0] the second attachment takes node 0 and
        // the third node 1.
        int j = 0;
        for (Attachment attachment : attachments.getImages()) {
            if (attachment.getUpdateStatus() == 0) {
                UpYunNode upYunNode = upYunNodes.get(j);
                if (upYunNode.isSuccess()) {
                    // Failed uploads keep status 0, so a later call sends them again.
                    attachment.setServerPath(XXT_PHOTO_HOST + upYunNode.getSaveKey());
                    attachment.setUpdateStatus(1);
                    attachment.setInfo(new ImageInfo(upYunNode.getImage_width(), upYunNode.getImage_heigh()));
                }
                j++;
            }
        }
    }

    /**
     * 构建 策略
     *
     * @return 云调用 策略
     */
    private JSONArray buildUploadParams(List<File> uploadFiles) {

        JSONArray array = new JSONArray();
        savedKeys = new ArrayList<>();
        // Every key of one call shares this prefix: the SecurityLib value for the current uid,
        // "KM", then the current year-month from CalendarUtil.
        String prefix = SecurityLib.getUpyunNode("" + PeopleNodeManager.getInstance().getUid()) + "KM" + File.separator + CalendarUtil.getCurrentYM();
        for (File file : uploadFiles) {
            String fileName = file.getName();
            // The key is prefix, separator, file name, so two files with the same name in one call
            // get the same key.
            String key = prefix + File.separator + fileName;
            savedKeys.add(key);
            array.put(buildPolicy(key));
        }
        return array;
    }

    /**
     * 获取云调用的签名，并逐个上传文件
     *
     * @return 云调用返回
     */
    private List<UpYunNode> requestUpYunNodes(JSONArray params) {
        HttpClient httpClient = HttpClient.getInstance();
        BaseResponseHandler<UpYunNodes> upMsgBaseResponseHandler = new BaseResponseHandler<>(context, UpYunNodes.class);
        // Sends the array of policies and waits for the signed nodes; a null or empty list ends
        // the whole batch with null.
        UpYunNodes upYunNodes = httpClient.syncEnqueue(ApiBuild.upYun(bucket, params), upMsgBaseResponseHandler);
        if (upYunNodes == null) return null;
        List<UpYunNode> upYunNodeList = upYunNodes.getList();
        if (upYunNodeList == null || upYunNodeList.size() == 0){
            return null;
        }
        // Each save key goes to the node at the same index and later becomes the attachment's
        // server path.
        for (int i = 0; i < savedKeys.size(); i++) {
            upYunNodeList.get(i).setSaveKey(savedKeys.get(i));
        }
        return uploadEachFile(upYunNodeList);
    }


    /**
     * 通过签名上传
     */
    private List<UpYunNode> uploadEachFile(List<UpYunNode> upYunNodes) {
        for (int i = 0; i < upYunNodes.size(); i++) {
            uploadFile(uploadFiles.get(i), upYunNodes.get(i));
        }
        return upYunNodes;
    }


    /**
     * 执行一次上传操作
     */
    private void uploadFile(File file, UpYunNode upYunNode) {
        HttpRequest httpRequest = buildUploadRequest(file, upYunNode);

        HttpClient httpClient = HttpClient.getInstance();
        BaseResponseHandler<String> upMsgBaseResponseHandler = new BaseResponseHandler<>(context, String.class);
        String result = httpClient.syncEnqueue(httpRequest, upMsgBaseResponseHandler);
        // Any non-empty body counts as success; width and height come from the image-width and
        // image-height fields, and optInt gives 0 when one is missing. A body that isn't JSON is
        // logged and still marked success.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                upYunNode.setImage_width(object.optInt("image-width"));
                upYunNode.setImage_heigh(object.optInt("image-height"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            upYunNode.setSuccess(true);
        } else {
            upYunNode.setSuccess(false);
        }
    }


    /**
     * 构建 上传云调用的 request
     *
     * @param file 文件
     * @return 上传云调用的 request
     */
    private HttpRequest buildUploadRequest(File file, UpYunNode upYunNode) {

        // Multipart form with the file part, the signed policy and signature, and the file length
        // sent as a Content-Length form field.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), RequestBody.create(null, file)).addFormDataPart("policy", upYunNode.getPolicy()).addFormDataPart("signature", upYunNode.getSignature()).addFormDataPart("Content-Length", file.length() + "").build();
        // Posts to the storage service's form endpoint under the bucket name, with API version
        // header 2.
        Request      request     = new Request.Builder().addHeader("x-upyun-api-version", "2").url("http://v0.api.upyun.com/" + bucket).post(body).build();
        HttpRequest httpRequest = new HttpRequest.Builder().request(request).build();
        return httpRequest;
    }


    /**
     * 构建上传云调用必须的 policy
     *
     * @param savedKey 文件保存 的 key
     * @return base64 编码后的policy
     */
    private String buildPolicy(String savedKey) {
        Map<String, Object> params = buildPolicyMap(savedKey);
        // The policy is the map's JSON text, base64-encoded with Base64Coder.
        return Base64Coder.encodeString(new JSONObject(params).toString());
    }


    private Map<String, Object> buildPolicyMap(String savedKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("bucket", bucket);
        // Expiration is Unix seconds plus 1800, i.e. 30 minutes; at 1000000 ms it is 1000 + 1800 =
        // 2800.
        params.put("expiration", (System.currentTimeMillis() / 1000) + 1800);
        params.put("save-key", savedKey);

        Map<String, Object> map = new HashMap<>();
        map.putAll(params);

        return map;
    }

    /**
     * Empty input gives "", a value starting with "http" is returned as is, and anything else gets
     * the avatar host prepended, e.g. "/a.png" becomes the host followed by "/a.png".
     */
    public static String getAvatar(String avatar) {

        if (TextUtils.isEmpty(avatar)){
            return "";
        }

        if (avatar.startsWith("http")){
            return avatar;
        }

        return XXT_AVATAR_HOST + avatar;
    }
}
