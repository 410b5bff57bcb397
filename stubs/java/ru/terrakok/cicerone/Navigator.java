// Stand-in for the Cicerone navigation library's Navigator (not served): only the member this app implements.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

/**
 * Carries out navigation commands for one screen.
 */
public interface Navigator {
    void applyCommand(Command command);
}
