// Stand-in for the Cicerone navigation library's Command (not served): the type Navigator receives.
package ru.terrakok.cicerone.commands;

public interface Command {
}
