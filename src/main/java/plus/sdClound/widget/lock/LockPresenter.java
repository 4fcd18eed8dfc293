package plus.sdClound.widget.lock;

import java.util.Arrays;

/**
 * The rules of the gesture lock, apart from drawing: what a finished pattern means and which
 * {@link LockViewGroup.LockListener} call reports it.
 * <p>
 * With no answer (set-up) the first pattern of at least {@link #MIN_POINTS} points is kept and
 * reported by onFirstPatternDrawn; a second one equal to it is confirmed, another one is a
 * mismatch. With an answer (check) a pattern equal to it is confirmed, another one is a mismatch.
 * Each mismatch uses up one of the tries and reports how many are left; a pattern of fewer points
 * uses none.
 */
public class LockPresenter {

    public static final int MIN_POINTS = 4;

    public enum Result { TOO_SHORT, ANSWER_TOO_SHORT, FIRST_DRAWN, CONFIRMED, MISMATCH }

    private int[] answer;
    private int[] firstPattern;
    private int maxTryTimes = 5;
    private int triesLeft = 5;

    public void setAnswer(int[] answer) {
        this.answer = answer;
        this.firstPattern = null;
    }

    public int[] getAnswer() {
        return answer;
    }

    public void setMaxTryTimes(int times) {
        this.maxTryTimes = times;
        this.triesLeft = times;
    }

    public int getMaxTryTimes() {
        return maxTryTimes;
    }

    public int getTriesLeft() {
        return triesLeft;
    }

    /** Judges a finished pattern and tells the listener (may be null) what it was. */
    public Result onPatternDrawn(int[] pattern, LockViewGroup.LockListener listener) {
        Result result;
        if (pattern.length < MIN_POINTS) {
            result = Result.TOO_SHORT;
        } else if (answer == null && firstPattern == null) {
            firstPattern = pattern.clone();
            result = Result.FIRST_DRAWN;
        } else if (answer != null && answer.length < MIN_POINTS) {
            result = Result.ANSWER_TOO_SHORT;
        } else if (Arrays.equals(pattern, answer != null ? answer : firstPattern)) {
            result = Result.CONFIRMED;
        } else {
            triesLeft--;
            result = Result.MISMATCH;
        }
        if (listener != null) {
            switch (result) {
                case TOO_SHORT:
                    listener.onPatternTooShort();
                    break;
                case ANSWER_TOO_SHORT:
                    listener.onAnswerTooShort();
                    break;
                case FIRST_DRAWN:
                    listener.onFirstPatternDrawn(pattern.clone());
                    break;
                case CONFIRMED:
                    listener.onPatternConfirmed();
                    break;
                case MISMATCH:
                    listener.onPatternMismatch(triesLeft);
                    break;
            }
        }
        return result;
    }
}
