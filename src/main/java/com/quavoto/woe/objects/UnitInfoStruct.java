/*
 * Mutable stat record with public fields and a field-by-field copy.
 */
package com.quavoto.woe.objects;

/**
 * Unit stats. EnemyInfoStruct holds one as the template of a type, and every Enemy works on its own
 * Copy(), so a buff changes one enemy only.
 */
public class UnitInfoStruct {
	public float AttackDamageMin = 0;
	public float AttackDamageMax = 0;
	public float AttackRadius = 0;
	public float AttackSpeed = 0;
	public float AttackAngle = 0;
	public boolean IgnoreAttackAngle = false;
	public boolean CanAttack = true;
	public float Speed = 0;
	/**
	 * Degrees per second.
	 */
	public float RotationSpeed = 90f;
	public float MaxLife = 0;
	public boolean Invulnerable = false;

	/**
	 * Every field is copied one by one, so a field added to the class must also be added here.
	 * Otherwise copies keep its default, for example 90 for RotationSpeed or 0 for the floats.
	 */
	public UnitInfoStruct Copy() {
		UnitInfoStruct result = new UnitInfoStruct();
		result.AttackDamageMin = AttackDamageMin;
		result.AttackDamageMax = AttackDamageMax;
		result.AttackRadius = AttackRadius;
		result.AttackSpeed = AttackSpeed;
		result.AttackAngle = AttackAngle;
		result.IgnoreAttackAngle = IgnoreAttackAngle;
		result.CanAttack = CanAttack;
		result.Speed = Speed;
		result.RotationSpeed = RotationSpeed;
		result.MaxLife = MaxLife;
		result.Invulnerable = Invulnerable;
		return result;
	}
}
