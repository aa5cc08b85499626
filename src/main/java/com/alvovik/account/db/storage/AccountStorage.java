/*
 * Stores accounts as an AccountNode row paired with a RecordNode whose type is 4, and keeps their
 * book entries, budgets and account types in step with them. Each query asks recordDao for
 * matching records, filtered by type and sometimes group_id. toNodes then loads the AccountNode
 * named by each record's second_id, attaches the record and a budget, and sorts the list. delete
 * splits on group_id: accounts in an intimate group are purged with their group. Other accounts
 * are soft-marked or hard-deleted by sync status, and their dependents are removed afterwards.
 */
package com.alvovik.account.db.storage;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.db.dao.AccountDao;
import com.alvovik.account.db.dao.BaseDao;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.BudgetNode;
import com.alvovik.account.node.db.IntimateGroupNode;
import com.alvovik.account.node.db.RecordNode;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountStorage extends BaseStorage<AccountNode> {

	private AccountDao accountDao;
	private BudgetStorage budgetStorage;

	public AccountStorage(Context context) {
		// The 4 passed here is the same type value that buildGroupParams filters records on.
		super(context, AccountNode.class, 4);
		try {
			accountDao = new AccountDao(context);
			budgetStorage = new BudgetStorage(context);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected BaseDao getBaseDao() {
		return accountDao;
	}

	/**
	 * The non-group queries pass null as groupId; the intimate-book queries pass a real group id.
	 */
	private Map<String, Object> buildGroupParams(String groupId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(RecordNode.TYPE, 4);
		map.put("group_id", groupId);
		return map;
	}

	@Override
	public boolean create(AccountNode node) {
		RecordNode recordNode = node.getRecordNode();
		// The id is filled in before the base insert because budgets, book entries and account
		// types are all looked up by this account_id.
		if (TextUtils.isEmpty(recordNode.getAccount_id())) {
			recordNode.setAccount_id(IOLib.UUID());
		}
		return super.create(node);
	}

	@Override
	public boolean delete(AccountNode node) {
		boolean success = false;
		RecordNode recordNode = node.getRecordNode();
		// 当删除亲密记账本时
		if (!TextUtils.isEmpty(node.getRecordNode().getGroup_id())) {
			LogUtil.d("nnn", "直接删除亲密记账簿下其他数据=" + node.getAccount_name());
			IntimateGroupStorage io = new IntimateGroupStorage(context);
			IntimateGroupNode qGroup = io.queryForObjectId(recordNode.getGroup_id());
			if (null != qGroup) {
				io.delete(qGroup);
			}
			AccountBookStorage bookStorage = new AccountBookStorage(context);
			String account_id = node.getRecordNode().getAccount_id();
			bookStorage.deleteConfirm(bookStorage.queryAll(account_id));
			BudgetNode budget = budgetStorage.queryForAccountId(account_id);
			if (null != budget) {
				budget.getRecordNode().setSync_status(0);
				budgetStorage.delete(budget);
			}
			AccountTypeStorage typeStorage = new AccountTypeStorage(context);
			List<AccountTypeNode> types = typeStorage.queryAll(account_id);
			if (null != types && types.size() > 0) {
				typeStorage.deleteConfirm(types);
			}
			// Setting status 2 here makes the sync_status == 1 test below fail, so a group account
			// always takes the hard-delete branch.
			recordNode.setSync_status(2);
		}
		// A synced record (status 1) only has its status updated to 2 and the account row stays.
		// Any other status deletes both rows, and success then needs each delete to report exactly
		// one row.
		if (recordNode.getSync_status() == 1) {
			// 已同步的数据只做删除标记
			recordNode.setSync_status(2);
			int deleteRecord = recordDao.update(recordNode);
			success = deleteRecord == 1;
		} else {
			int deleteAccount = accountDao.delete(node);
			success = deleteAccount == 1 && recordDao.delete(recordNode) == 1;
		}
		if (success) {
			// The cascade runs only for non-group accounts, because the group branch above has
			// already removed those dependents.
			if (TextUtils.isEmpty(recordNode.getGroup_id())) {
				LogUtil.d("nnn", "标记删除账簿下其他数据=" + node.getAccount_name());
				AccountBookStorage bookStorage = new AccountBookStorage(context);
				String account_id = node.getRecordNode().getAccount_id();
				bookStorage.delete(bookStorage.queryAll(account_id));// 删除账本的所有数据
				BudgetNode budget = budgetStorage.queryForAccountId(account_id);
				if (null != budget) {
					budget.getRecordNode().setSync_status(0);
					budgetStorage.delete(budget);
				}
				// Account types belonging to "default_account" are kept even when that account is
				// deleted.
				if (!"default_account".equals(account_id)) {// 禁止删除默认账本中的项目
					AccountTypeStorage typeStorage = new AccountTypeStorage(context);
					List<AccountTypeNode> types = typeStorage.queryAll(account_id);
					if (null != types && types.size() > 0) {
						typeStorage.delete(types);
					}
				}
			}
		}
		return success;
	}

	/**
	 * Removes every account of the group together with its book entries, budget and types, with no
	 * sync marking. The record row is deleted only when the account row delete reports exactly one
	 * row.
	 */
	public void deleteForGroup(String groupId) {
		List<AccountNode> nodes = queryIntimateBook(groupId);
		if (null == nodes || nodes.size() == 0)
			return;
		for (AccountNode accountNode : nodes) {
			AccountBookStorage bookStorage = new AccountBookStorage(context);
			String account_id = accountNode.getRecordNode().getAccount_id();
			bookStorage.deleteConfirm(bookStorage.queryAll(account_id));
			BudgetNode budget = budgetStorage.queryForAccountId(account_id);
			if (null != budget) {
				budget.getRecordNode().setSync_status(0);
				budgetStorage.delete(budget);
			}
			AccountTypeStorage typeStorage = new AccountTypeStorage(context);
			List<AccountTypeNode> types = typeStorage.queryAll(account_id);
			if (null != types && types.size() > 0) {
				typeStorage.deleteConfirm(types);
			}
			RecordNode recordNode = accountNode.getRecordNode();
			int deleteAccount = accountDao.delete(accountNode);
			if (deleteAccount == 1)
				recordDao.delete(recordNode);
		}
	}

	public List<AccountNode> queryNotSyncDelete() {
		// Filters with getTableType() alone, without the group_id entry that
		// queryNotSyncDeleteNotGroup adds.
		List<RecordNode> recordNodes = recordDao.queryNotSyncDeleteOrder(getTableType());
		return toNodes(recordNodes);
	}

	public List<AccountNode> queryNotSyncDeleteNotGroup() {
		List<RecordNode> recordNodes = recordDao.queryNotSyncDeleteOrder(buildGroupParams(null));
		return toNodes(recordNodes);
	}

	/**
	 * 查询有没有同步到网络的数据,但不包含亲密账簿
	 */
	@Override
	public List<AccountNode> queryNotSync() {
		List<RecordNode> recordNodes = recordDao.queryNotSync(buildGroupParams(null));
		return toNodes(recordNodes);
	}

	@Override
	public List<AccountNode> querySyncAndUpdate() {//不包含亲密账簿
		List<RecordNode> recordNodes = recordDao.querySyncAndUpdate(buildGroupParams(null));
		return toNodes(recordNodes);
	}

	@Override
	public List<AccountNode> querySyncAndDelete() {//不包含亲密账簿
		List<RecordNode> recordNodes = recordDao.querySyncAndDelete(buildGroupParams(null));
		return toNodes(recordNodes);
	}

	public List<AccountNode> queryNotSyncIntimate(String group_id) {
		// Same query as queryNotSync, but limited to the accounts of one intimate group.
		List<RecordNode> recordNodes = recordDao.queryNotSync(buildGroupParams(group_id));
		return toNodes(recordNodes);
	}

	/** 亲密账簿:查询所有的账户 */
	public List<AccountNode> queryIntimateBook(String group_id) {
		List<RecordNode> recordNodes = recordDao.queryForEqual(buildGroupParams(group_id));
		return toNodes(recordNodes);
	}

	public List<AccountNode> querySyncAndUpdateIntimate(String group_id) {
		List<RecordNode> recordNodes = recordDao.querySyncAndUpdate(buildGroupParams(group_id));
		return toNodes(recordNodes);
	}

	public AccountNode queryForAccountId(String account_id) {
		// Adds the account_id to the base type filter and returns the first node after sorting, or
		// null when nothing matches.
		Map<String, Object> map = getTableType();
		map.put(RecordNode.ACCOUNT_ID, account_id);
		List<RecordNode> recordNodes = recordDao.queryForEqual(map);
		List<AccountNode> nodes = toNodes(recordNodes);
		if (null != nodes && nodes.size() != 0) {
			return nodes.get(0);
		}
		return null;
	}

	public AccountNode queryForAccountName(String account_name) {
		// Loads every account and compares names in memory, returning the first match in sort
		// order. account_name must not be null, because equals is called on it.
		List<RecordNode> recordNodes = recordDao.queryForEqual(getTableType());
		List<AccountNode> nodes = toNodes(recordNodes);
		if (null != nodes) {
			for (int i = 0; i < nodes.size(); i++) {
				if (account_name.equals(nodes.get(i).getAccount_name())) {
					return nodes.get(i);
				}
			}
		}
		return null;
	}

	public List<AccountNode> queryForAccountScene(int account_type) {
		List<RecordNode> recordNodes = recordDao.queryForEqual(getTableType());
		List<AccountNode> nodes = toNodes(recordNodes);
		List<AccountNode> usefulNodes = new ArrayList<AccountNode>();
		if (null != nodes) {
			for (int i = 0; i < nodes.size(); i++) {
				AccountNode accountNode = nodes.get(i);
				if (accountNode.getAccount_type() == account_type) {
					// The record whose account_id is "no_choose_account" is left out even when its
					// type matches.
					if ("no_choose_account".equals(accountNode.getRecordNode().getAccount_id())) continue;
					usefulNodes.add(accountNode);
				}
			}
		}
		return usefulNodes;
	}

	private List<AccountNode> toNodes(List<RecordNode> recordNodes) {
		// Empty input gives null rather than an empty list, so callers such as queryForAccountId
		// and deleteForGroup check for null.
		if (ActivityLib.isEmpty(recordNodes)) {
			return null;
		}
		List<AccountNode> nodes = new ArrayList<AccountNode>();
		for (RecordNode record : recordNodes) {
			AccountNode accountNode = accountDao.queryForId(record.getSecond_id());
			// Records with no matching AccountNode row are dropped silently, so the result can be
			// shorter than recordNodes.
			if (null == accountNode) {
				continue;
			} else {
				accountNode.setRecordNode(record);
				accountNode.setBudgetNode(budgetStorage.queryForAccountId(record.getAccount_id()));
				// When no budget is stored, a new BudgetNode built from "1000" is attached,
				// carrying this account's id. It is not saved here.
				if (null == accountNode.getBudgetNode()) {
					BudgetNode budgetNode = new BudgetNode("1000");
					budgetNode.getRecordNode().setAccount_id(accountNode.getRecordNode().getAccount_id());
					accountNode.setBudgetNode(budgetNode);
				}
				nodes.add(accountNode);
			}
		}
		return sortBySortIndex(nodes);
	}

	/**
	 * 按 sort_index 升序排序，sort_index 为 -1 的排在前面
	 * @param nodes
	 * @return
	 */
	private List<AccountNode> sortBySortIndex(List<AccountNode> nodes) {
		if (null == nodes) {
			return null;
		}
		// Bubble sort that moves -1 entries to the front and orders the rest ascending. Swaps
		// happen only on strict order, so equal indices keep their load order. Example [3, -1, 1]:
		// pass one gives [-1, 3, 1] and then [-1, 1, 3], and pass two changes nothing.
		for (int i = 0; i < nodes.size() - 1; i++) {
			for (int j = 0; j < nodes.size() - i - 1; j++) {
				if (nodes.get(j).getSortIndex() != -1 && nodes.get(j + 1).getSortIndex() == -1) {// 把 -1的都放在前面
					AccountNode accountNode = nodes.get(j);
					nodes.set(j, nodes.get(j + 1));
					nodes.set(j + 1, accountNode);
				} else if (nodes.get(j).getSortIndex() > nodes.get(j + 1).getSortIndex()) {
					if (nodes.get(j + 1).getSortIndex() != -1) {
						AccountNode accountNode = nodes.get(j);
						nodes.set(j, nodes.get(j + 1));
						nodes.set(j + 1, accountNode);
					}
				}
			}
		}
		return nodes;
	}
}
