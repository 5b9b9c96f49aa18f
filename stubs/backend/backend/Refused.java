/*
 * Stand-in for the app's backend server: a refused request. The server answers
 * {"code":2,"data":null,"msg":<message>}.
 */
package backend;

public class Refused extends Exception {
    private static final long serialVersionUID = 1L;

    public Refused(String msg) {
        super(msg);
    }
}
