/* Part of the AwesomeDialog stand-in (see AwesomeInfoDialog): a button's action. */
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
