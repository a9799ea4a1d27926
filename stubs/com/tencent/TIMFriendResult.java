// Stand-in for Tencent IM's TIMFriendResult: one user's result of a black-list change.
package com.tencent;

/**
 * Empty here; the real class carries each user's identifier and result status.
 */
public class TIMFriendResult {
}
