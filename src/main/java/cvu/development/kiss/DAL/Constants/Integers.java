/*
 * Shared numeric constants: question count and answer codes, a loop count, search page size, scale
 * factors and a spinner position.
 */
package cvu.development.kiss.DAL.Constants;

public class Integers {

    public static final int NUMBER_OF_QUESTIONS = 32;


    public static final int LOOPS = 1000;

    //Profile requests /search results pagination vars
    public static final int SEARCH_MEMBER_REQUEST_PAGINATION_RESULTS_PER_PAGE = 50;

    public static final float DIFF_SCALE = .5f;
    public static final float BIG_SCALE = 1f;
    public static final float SMALL_SCALE = .5f;

    /**
     * -1 marks an unanswered question, kept apart from the answer codes 1 to 3.
     */
    public static final int QUESTION_NOT_SET = -1;
    public static final int QUESTION_ANSWER_1 = 1;
    public static final int QUESTION_ANSWER_2 = 2;
    public static final int QUESTION_ANSWER_3 = 3;

    public static final int SPINNER_POSITION_TEST = 1;

}
