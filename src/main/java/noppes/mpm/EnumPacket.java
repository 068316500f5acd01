/*
 * Packet kinds; each ordinal is written first as the message type, so their order is part of the
 * wire format.
 */
package noppes.mpm;

public enum EnumPacket {
	BackItem,
	ModelType,
	MoveState,
	All
}
