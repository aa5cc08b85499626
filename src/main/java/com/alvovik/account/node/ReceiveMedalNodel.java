/*
 * A medal record with an int status; every other field, ids and time included, is kept as a
 * string.
 */
package com.alvovik.account.node;

public class ReceiveMedalNodel {
    public int medal_status;
    public String beans;
    public String created_time;
    public String medal_reason;
    public String medal_name;
    public String medal_type;
    public String user_id;
    public String id;

}
