package com.alvovik.account.moudle.store.sort;

import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.RecordNode;
import com.j256.ormlite.field.DatabaseField;

import java.util.Comparator;

public class AccountBookNodeSortVolum1 implements Comparator<AccountBookNode>{
	public static final String ID = "id";
	@DatabaseField(generatedId = true)
	private int id;
	
	private RecordNode recordNode = new RecordNode();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public RecordNode getRecordNode() {
		return recordNode;
	}

	public void setRecordNode(RecordNode recordNode) {
		this.recordNode = recordNode;
	}

	/**
	 * Compares o2 with o1, so a larger getYmd_hms value sorts earlier. Equal times give zero, and
	 * a stable sort keeps those nodes in their input order.
	 */
	@Override
	public int compare(AccountBookNode o1, AccountBookNode o2) {
		// Newest record time first
		return Long.compare(o2.getRecordNode().getYmd_hms(), o1.getRecordNode().getYmd_hms());
	}
}
