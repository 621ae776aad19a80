/*
 * Pairs a string key and an RdItemData value with a boxed Integer weight; weight stays null until
 * it is set, so unboxing it to int before setWeight is called throws NullPointerException.
 */
package galvivan.fzmxer.vexstore.data;

public class WeightData {
    private String key;
    private Integer weight;
    private RdItemData value;
    
    
	public String getKey() {
		return key;
	}
	public WeightData setKey(String key) {
		this.key = key;
		return this;
	}
	public Integer getWeight() {
		return weight;
	}
	public WeightData setWeight(Integer weight) {
		this.weight = weight;
		return this;
	}
	public RdItemData getValue() {
		return value;
	}
	public WeightData setValue(RdItemData value) {
		this.value = value;
		return this;
	}
	
}
