// Stand-in for the Cicerone navigation library's Router (not served): injected by the app, none of its methods is called.
package ru.terrakok.cicerone;

public class Router {
}
