// Stand-in for Brigadier's argument type, so that the mod builds and runs here.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** The value of one token of the input. */
    T parse(String token) throws CommandSyntaxException;
}
