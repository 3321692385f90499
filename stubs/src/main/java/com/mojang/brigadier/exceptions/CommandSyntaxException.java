// Stand-in for Brigadier's syntax error, so that the mod builds and runs here.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
