/*
 * Shows the current user's wallet total on the home scene, with a tap that hides or reveals the
 * amount. The constructor inflates the layout and binds the views. It then calls
 * loadWalletBalances, which sums the per-account balances into totalBalance, and that method ends
 * with restoreOpenState applying the per-user shown or hidden preference. A click on the
 * open/close layout flips the same preference key and redraws from the cached totalBalance, so the
 * total is not recomputed on a toggle. A static weak reference to the latest value text lets
 * resetText change it from elsewhere without keeping the view alive.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.skin.SkinResourceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场景
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class AccountScaneView extends RelativeLayout implements View.OnClickListener {

	private Context mContext;
	private LayoutInflater inflater;
	private View rootView;
	private LinearLayout openCloseLayout;
	private ImageView walletShowIcon;
	/**
	 * Per instance. resetText writes to the text view of the most recently constructed one.
	 */
	private TextView walletValueText;
	/**
	 * Shared by all instances and overwritten by every constructor; being weak, this static never
	 * keeps a detached view or its context from being collected.
	 */
	private static WeakReference<TextView> lastWalletValueText;
	private SkinResourceUtil skinResourceUtil;

	/**
	 * 钱包总余额
	 */
	private String totalBalance = "0";

	public AccountScaneView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AccountScaneView(Context context) {
		this(context, null);
	}
	public AccountScaneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		skinResourceUtil = new SkinResourceUtil(context);
		rootView = inflater.inflate(
				R.layout.home_scane, this, true);
		openCloseLayout = (LinearLayout) rootView.findViewById(R.id.scene_open_close);
		walletValueText=(TextView)rootView.findViewById(R.id.scene_wallet_value);
		lastWalletValueText = new WeakReference<>(walletValueText);
		walletShowIcon=(ImageView)rootView.findViewById(R.id.scene_wallet_show);
		openCloseLayout.setOnClickListener(this);
		loadWalletBalances();
	}

	/**
	 * View-to-skin-resource-name map handed to changeSkin; upSkin clears and rebuilds it on every
	 * call.
	 */
	public Map<Object, String> mapSkin = new HashMap<>();

	/**
	 * Each account's balance is income minus expense, plus transfers in, minus transfers out, kept
	 * to 2 decimals. For example, in 100, out 30, transfer in 20 and transfer out 10 give 80,
	 * which is stored on the node and added to totalBalance. It must finish before
	 * restoreOpenState, which reads totalBalance.
	 */
	private void loadWalletBalances() {
		// get users balance data
		int role = PeopleNodeManager.getInstance().getUserNode().getRole();
		WalletAccountStorage walletAccountStorage=new WalletAccountStorage(mContext);
		AccountBookStorage accountBookStorage = new AccountBookStorage(mContext);
		List<WalletAccountNode> walletAccounts = walletAccountStorage.queryWalletAccount(role);
		// Reset so that a repeated call does not add onto an old sum; with a null or empty list
		// the total stays "0".
		totalBalance = "0";
		if (walletAccounts != null && walletAccounts.size() > 0) {
			String amount;
			for (WalletAccountNode account : walletAccounts) {
				// Accounts flagged 1 are skipped entirely: they add nothing to the total, and
				// their node gets no balance set.
				if(account.getIncludeTotal()==1) {
					continue;
				}
				// The int overload takes a money type (0 for the out sum, 1 for the in sum); the
				// String overload below takes the transfer column, which picks transfers leaving
				// or entering this account.
				String out = accountBookStorage.getSumMoneyWalletAccount(0, account.getWalletAccountUUID());
				String in = accountBookStorage.getSumMoneyWalletAccount(1, account.getWalletAccountUUID());
				String walletAccountOut = accountBookStorage.getSumMoneyWalletAccount("fromWalletAccountUUID", account.getWalletAccountUUID());
				String walletAccountIn = accountBookStorage.getSumMoneyWalletAccount("toWalletAccountUUID", account.getWalletAccountUUID());
				amount = "" + ArithUtil.sub(in, out, 2);
				amount = "" + ArithUtil.add(amount, walletAccountIn, 2);
				amount = "" + ArithUtil.sub(amount, walletAccountOut, 2);
				account.setBalance(amount);
				totalBalance = "" + ArithUtil.add(totalBalance, amount, 2);
			}
		}
		restoreOpenState();
	}

	/**
	 * 恢复开关状态
	 */
	private void restoreOpenState() {
		// The key is per uid and defaults to false, so a user who never toggled sees the masked "*
		// * *" and the hide icon.
		if (SPUtils.getBoolean(mContext, "open_close_wallet_"
				+ PeopleNodeManager.getInstance().getUid(), false)) {
			updateWalletView(ArithUtil.showMoney(totalBalance),
					skinResourceUtil.getResApkDrawable("home_scene_wallet_show",R.drawable.home_scene_wallet_show));
		} else {
			updateWalletView("* * *",
					skinResourceUtil.getResApkDrawable("home_scene_wallet_hide",R.drawable.home_scene_wallet_hide));
		}
	}

	/**
	 * Registers openCloseLayout under the "home_scene_wallet" resource so that changeSkin restyles
	 * it.
	 */
	public void upSkin(){
		mapSkin.clear();
		mapSkin.put(openCloseLayout,"home_scene_wallet");
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scene_open_close:
			toggleOpenClose();
			break;
		default:
			break;
		}
	}

	/**
	 * 开关状态更改
	 */
	private void toggleOpenClose() {
		// The inverse of the stored state is saved before the view changes, so the next restore or
		// toggle starts from the new value; the shown amount is the total cached at construction.
		boolean b = SPUtils.getBoolean(mContext, "open_close_wallet_"
				+ PeopleNodeManager.getInstance().getUid(), false);
		b = !b;
		SPUtils.put(mContext, "open_close_wallet_"
				+ PeopleNodeManager.getInstance().getUid(), b);
		if (b) {
			updateWalletView(ArithUtil.showMoney(totalBalance),
					skinResourceUtil.getResApkDrawable("home_scene_wallet_show",R.drawable.home_scene_wallet_show));
		} else {
			updateWalletView("* * *",
					skinResourceUtil.getResApkDrawable("home_scene_wallet_hide",R.drawable.home_scene_wallet_hide));
		}
	}

	private void updateWalletView(String volume,Drawable drawable) {
		walletValueText.setText(volume);
		walletShowIcon.setImageDrawable(drawable);
	}

	/**
	 * Does nothing if no instance was ever built or the last text view has been collected; earlier
	 * instances are never reached.
	 */
	public static void resetText(String value){
		TextView text = lastWalletValueText != null ? lastWalletValueText.get() : null;
		if (text!=null){
			text.setText(value);
		}
	}


}
