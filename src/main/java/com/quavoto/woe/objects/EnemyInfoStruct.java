/*
 * Describes one enemy type and registers every constructed instance in a static table under its ID
 * so get can find it later; constructing another with the same ID replaces the earlier entry.
 */
package com.quavoto.woe.objects;

import java.util.Hashtable;

public class EnemyInfoStruct {
	private static Hashtable<String, EnemyInfoStruct> enemyInfoTable = new Hashtable<String, EnemyInfoStruct>();

	/**
	 * The constructor does not set this, so every type keeps 1.0 unless changed afterwards; Enemy
	 * passes it to the drop table.
	 */
	public float DropPercent = 1.0f;
	public int ExpReward = 1;
	public int Cost = 0;
	public String ID;
	public String Name;
	public String TextureID;
	/**
	 * Combat and movement stats filled by the constructor; Enemy builds each instance's stats from
	 * this.
	 */
	public UnitInfoStruct uInfo = new UnitInfoStruct();

	public EnemyInfoStruct(String ID, String Name, String TextureID,
			int ExpReward, int Cost, float AttackDamageMin,
			float AttackDamageMax, float AttackRadius, float AttackSpeed,
			float MaxLife, float Speed, float AttackAngle,
			boolean IgnoreAttackAngle, boolean Invulnerable) {
		this.ID = ID;
		this.Name = Name;
		this.TextureID = TextureID;
		this.Cost = Cost;
		this.ExpReward = ExpReward;
		uInfo.AttackDamageMin = AttackDamageMin;
		uInfo.AttackDamageMax = AttackDamageMax;
		uInfo.AttackRadius = AttackRadius;
		uInfo.AttackSpeed = AttackSpeed;
		uInfo.AttackAngle = AttackAngle;
		uInfo.IgnoreAttackAngle = IgnoreAttackAngle;
		uInfo.Speed = Speed;
		uInfo.MaxLife = MaxLife;
		uInfo.Invulnerable = Invulnerable;
		enemyInfoTable.put(ID, this);
	}

	/**
	 * Returns null for an ID that was never registered.
	 */
	public static EnemyInfoStruct get(String ID) {
		return enemyInfoTable.get(ID);
	}

}
