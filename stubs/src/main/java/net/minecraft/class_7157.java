// Stand-in for Minecraft's registry access for commands, so that the mod builds and runs here.
package net.minecraft;

public class class_7157 {}
