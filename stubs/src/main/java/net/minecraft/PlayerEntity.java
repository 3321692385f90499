// Stand-in for Minecraft's player, so that the mod builds and runs here.
package net.minecraft;

public class PlayerEntity extends class_1297 {}
