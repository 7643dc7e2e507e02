/*
 * Immutable product record of id, name and price, handed to the order-posting calls.
 */
package com.welvevia.goods;

public class Goods {

	private int id;
	private String name;
	private double price;

	public Goods(int id, String name, double price) {
		this.id = id;
		this.name = name;
		this.price = price;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}
}
