/*
 * Empty marker event posted sticky to request a points refresh.
 */
package com.alvovik.account.zero.data.model.event;

public class RefreshPointsEvent {
}
