/*
 * Empty marker event posted sticky to signal user info invalidation.
 */
package com.alvovik.account.zero.data.model.event;

public class InvalidateUserInfoEvent {
}
