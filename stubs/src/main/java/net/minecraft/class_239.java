// Stand-in for Minecraft's hit result, so that the mod builds and runs here. A plain one is a miss.
package net.minecraft;

public class class_239 {}
