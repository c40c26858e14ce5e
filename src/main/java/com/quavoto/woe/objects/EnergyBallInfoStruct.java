/*
 * Holds the tuning values for one kind of energy ball and keeps each constructed instance in a
 * static table keyed by ID, where get and getAll find it. A later instance with an existing ID
 * replaces the earlier one. sync_in and sync_out copy the numeric fields to and from a shared save
 * table under keys of the form ID + ".Field"; ID, color and IsGhost are not saved.
 */
package com.quavoto.woe.objects;

import com.badlogic.gdx.graphics.Color;
import com.quavoto.woe.system.SavedGameData;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class EnergyBallInfoStruct implements SavedGameData.ISaveableObject {
	
	/**
	 * A Hashtable, so getAll returns entries in no defined order.
	 */
	private static Hashtable<String, EnergyBallInfoStruct> energyBallInfoTable = new Hashtable<String, EnergyBallInfoStruct>();
	
	public String ID = "default"; // 这是在SavedGameData中沟通的ID值，也是名称，可以用作标记
	public Color color = Color.WHITE;
	public float Size = 1.0f; // 显示尺寸倍数
	public float MaxLifeTime = 20.0f;
	public float EnergyRequired = 50.0f; // 发射所需能量
	public float MaxRadius = 150.0f; // 拖拽发射的最大半径
	public float Power = 10.0f; // 发射速度倍数
	public float Damage = 5.0f; // 每次撞击的基础伤害
	public float Radius = 0.0f; // 每次撞击的范围性伤害半径
	public boolean IsGhost = false; // 是否是鬼球，是的话可以穿过所有物体，而且没有连击特效
	
	public EnergyBallInfoStruct(String ID, Color color, float Size, float Radius, float MaxLifeTime, float EnergyRequired, 
			float MaxRadius, float Power, float Damage, boolean IsGhost) {
		this.ID = ID;
		this.color = color;
		this.Size = Size;
		this.Radius = Radius;
		this.MaxLifeTime = MaxLifeTime;
		this.EnergyRequired = EnergyRequired;
		this.MaxRadius = MaxRadius;
		this.Power = Power;
		this.Damage = Damage;			
		this.IsGhost = IsGhost;
		
		// Each construction registers itself; the last instance built with a given ID wins.
		energyBallInfoTable.put(ID, this);
	}


	@Override
	public void sync_in(Hashtable<String, Object> sharedData) {
		// Keys look like "frost.Size"; values are stored boxed as Float, which sync_out casts
		// back.
		sharedData.put(ID+".Size", Size);
		sharedData.put(ID+".MaxLifeTime", MaxLifeTime);
		sharedData.put(ID+".EnergyRequired", EnergyRequired);
		sharedData.put(ID+".MaxRadius", MaxRadius);
		sharedData.put(ID+".Power", Power);
		sharedData.put(ID+".Damage", Damage);
		sharedData.put(ID+".Radius", Radius);
	}


	@Override
	public void sync_out(Hashtable<String, Object> sharedData) {
		// Fields are assigned in order, so with a missing or non-Float entry, fields read before
		// it keep their new values and the rest keep their old ones.
		try {
			Size = (Float)sharedData.get(ID+".Size");
			MaxLifeTime = (Float)sharedData.get(ID+".MaxLifeTime");
			EnergyRequired = (Float)sharedData.get(ID+".EnergyRequired");
			MaxRadius = (Float)sharedData.get(ID+".MaxRadius");
			Power = (Float)sharedData.get(ID+".Power");
			Damage = (Float)sharedData.get(ID+".Damage");
			Radius = (Float)sharedData.get(ID+".Radius");
		} catch (Exception er) {} // 失败就保留现有值，不再输出
	}


	/**
	 * Returns a fresh list each call, so changing it does not change the table.
	 */
	public static List<EnergyBallInfoStruct> getAll() {
		List<EnergyBallInfoStruct> list = new ArrayList<EnergyBallInfoStruct>();
		Enumeration<EnergyBallInfoStruct> e = energyBallInfoTable.elements();
		while(e.hasMoreElements())
			list.add(e.nextElement());
		return list;
	}
	
	/**
	 * Returns null for an ID that was never constructed.
	 */
	public static EnergyBallInfoStruct get(String ID) {
		return energyBallInfoTable.get(ID);		
	}


}
