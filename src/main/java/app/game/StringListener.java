package app.game;

/*  Receives string messages.
*/
public interface StringListener {
    void onMessage(String message);
}
