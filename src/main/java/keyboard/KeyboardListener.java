package keyboard;

/**
 * Told which key of the PIN keyboard was pressed: 1..10 stand for the digits 0..9, 11 for
 * backspace and 12 for "forgot PIN".
 */
public interface KeyboardListener {

    void onKeyPressed(int button);
}
