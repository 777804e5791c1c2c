/*
 * Starts the simulator; constructing Control builds and shows the window.
 */
package home;

import controller.Control;

public class Main {
    public static void main(String[] args) {
        
        new Control();
                
    }
}
