package com.renretec.yeswant.models;

/**
 * The host of a live room as the live list sends it; it carries the same fields as an Account.
 */
public class LiveAccount extends Account {
}
