/*
 * Shows a two-column grid of themes fetched from the server and, on a tap, makes sure the theme's
 * zip package is in local storage before opening the photo filter screen. onCreateView builds the
 * view and starts the list request only on its first call, then reuses the cached root. The list
 * response replaces the adapter's data and is kept in themes. openTemplate joins the template
 * folder with the file name taken from the zip URL. When that file exists it opens the filter
 * screen at once; otherwise it first downloads to that path under a progress dialog.
 */
package com.alvovik.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.wonderful.PhotoFilterActivity;
import com.alvovik.account.adapter.TemplateAdapter;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.ApiBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.dialog.ProgressDialog;
import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.Theme;
import com.alvovik.account.node.Themes;
import com.alvovik.account.util.FileUtil;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.recycleview.decoration.SpaceGridItemDecoration;

import java.util.List;

/**
 * 模板
 */
public class TemplateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once and kept across onCreateView calls, so the grid and its loaded data outlive
     * the fragment's view being recreated.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private TemplateAdapter adapter;
    private List<Theme> themes;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and fires the network request, so initView and initRMethod
        // run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_template, container, false);
            initView();
            initRMethod();
        }
        super.removeView(rootView);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.addItemDecoration(new SpaceGridItemDecoration(activity));
        // The adapter starts with no data; rows appear only once the list request's onSuccess
        // calls setNewData.
        adapter = new TemplateAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast depends on the adapter holding Theme items, which holds while
                // setNewData(themes) is the only thing feeding it.
                openTemplate((Theme) adapter.getData().get(position));
            }
        });
        rootView.findViewById(R.id.title_left).setOnClickListener(this);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        HttpClient.getInstance().enqueue(ApiBuild.getWonderfulList(activity), new BaseResponseHandler<Themes>(activity, Themes.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                Themes templates = (Themes) response.getObject();
                // A null body or a false result flag leaves the grid as it was and shows no
                // message.
                if (templates == null || !templates.isResult()) {
                    return;
                }
                themes = templates.getList();
                adapter.setNewData(themes);
            }
        });
    }

    private void openTemplate(final Theme theme) {
        final String url = theme.getZip_url();
        // 判断模板资源包是否存在
        if (TextUtils.isEmpty(url)) return;
        // The cache path is built here with no separator added, e.g. folder "/t/" and name "a.zip"
        // give "/t/a.zip".
        String templateFolder = SystemUtil.getTemplateFolder();
        String fileName = IOLib.getFileName(url);
        final String filePath = templateFolder + fileName;
        // Whether a file exists at that path is the only cache check.
        if (FileUtil.doesExisted(filePath)) {
            // The filter screen receives the preview image and the zip URL, not the local file
            // path.
            PhotoFilterActivity.startActivity(activity, theme.getImg_s(), theme.getZip_url());
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        ProgressDialog.showProgress(getActivity(), progressDialog);
        // ex_object is set to filePath, the same path tested above, and goes with the download
        // request.
        HttpRequest request = new HttpRequest.Builder().request(HttpClient.getRequest(url)).ex_object(filePath).build();
        HttpClient.getInstance().download(request, new BaseResponseHandler<String>(activity, String.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The dialog is dismissed in both onSuccess and onFailure, so it closes whichever
                // way the download ends.
                ProgressDialog.dismissProgress(getActivity(), progressDialog);
                PhotoFilterActivity.startActivity(activity, theme.getImg_s(), theme.getZip_url());
            }

            @Override
            public void onFailure(int code, ErrorNode error) {
                super.onFailure(code, error);
                ProgressDialog.dismissProgress(getActivity(), progressDialog);
                ToastUtil.makeToast(activity, R.string.template_down_fail);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // initView attaches this listener only to title_left; that button posts RxBus event code
        // 1068.
        if (view.getId() == R.id.title_left) {
            RxBus.getDefault().send(new RxBusEvent(1068));
        }
    }
}
