/*
 * Holds request and result codes for startActivityForResult exchanges. Each numbered pair shares
 * one value, so a request and its matching result compare equal, and the names on the 107 and 108
 * lines are aliases of one value each. The numbered fields are not final and can be reassigned at
 * runtime, while the final ones are compile-time constants copied into callers.
 */
package com.renretec.yeswant.common.cons;

public class ReqRespCodeConstants {
    public static int firstReqCode = 1;
    public static int firstRespCode = 1;

    public static int secondReqCode = 2;
    public static int secondRespCode = 2;

    public static int thirdReqCode = 3;
    public static int thirdRespCode = 3;

    public static int fourthReqCode = 4;
    public static int fourthRespCode = 4;
    public static int fourthCodeC = 4;
    public static int fourthCodeD = 4;

    public static int fifthReqCode = 5;
    public static int fifthRespCode = 5;

    public static int sixthReqCode = 6;
    public static int sixthRespCode = 6;

    public static int seventhReqCode = 7;
    public static int seventhRespCode = 7;
    public static final int TIP_REQUESTCODE = 101;
    public static final int TIP_RESULTCODE = 102;
    public static final int TAG_REQUESTCODE = 103;
    public static final int LOOK_REQUESTCODE = 104;
    public static final int REQUEST_USER_HOME_PAGE = 105;
    public static final int REQUEST_DECORATION_DETAIL = 106;
    public static final int INTRO_REQUEST_CODE = 107, REQUEST_INTRO = INTRO_REQUEST_CODE;
    public static final int INTRO_RESULT_CODE = 108, RESULT_INTRO = INTRO_RESULT_CODE, RESULT_CODE_INTRO = INTRO_RESULT_CODE;
}
