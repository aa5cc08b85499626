/*
 * Empty marker event posted sticky to request a balance refresh.
 */
package com.alvovik.account.zero.data.model.event;

public class RefreshBalanceEvent {
}
