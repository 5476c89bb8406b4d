/*
 * Holds one community record and matches search text against its name or its spelling lists.
 * matches tries the raw name first, then the first-spell list, then the full-spell list. Both
 * lists are built lazily from the name by StringUtils.getSpells and cached. equals and hashCode
 * use only the id, so records with the same id count as equal in sets and maps.
 */
package com.syrolor.ihosapp.model;

import com.syrolor.ihosapp.util.StringUtils;

import java.util.List;

public class Community {
    private String id;
    private String name;
    private List<String> fullSpells;
    private List<String> firstSpells;
    /**
     * Starts at 1.0 and changes only through setMaxMatch; nothing in this class reads it.
     */
    private double maxMatch = 1.0;
    
    private String address;
    private String buildYear;
    private String plateId;
    private String townId;
    private String cityId;
    
    private String proTypeGroup;

    /**
     * Every constructor chains here. name has no setter, so it never changes, and it must be
     * non-null before any matching call.
     */
    public Community(String name) {
        this.name = name;
    }

    public Community(String id, String name, String plateId) {
        this(name);
        this.id = id;
        this.plateId = plateId;
    }

	public Community(String id, String name, String address, String buildYear, String plateId, String townId) {
		this(name);
		this.id = id;

		this.address = address;
		this.buildYear = buildYear;
		this.plateId = plateId;
		this.townId = townId;
	}
	
	public Community(String id, String name, String address, String buildYear, String plateId, String townId, String cityId) {
		this(name);
		this.id = id;

		this.address = address;
		this.buildYear = buildYear;
		this.plateId = plateId;
		this.townId = townId;
		this.cityId = cityId;
	}

    public String getId()
    {
    	return id;
    }

    public String getName()
    {
    	return name;
    }
    
    public String getAddress() {
		return address;
	}

	public String getBuildYear() {
		return buildYear;
	}

	public String getPlateId() {
		return plateId;
	}

	public String getTownId() {
		return townId;
	}

	public String getCityId() {
		return cityId;
	}

	/**
	 * Computed on the first call and cached. The cache stays valid because name cannot change.
	 */
	public List<String> getFullSpells() {
		if (fullSpells == null) {
			fullSpells = StringUtils.getSpells(name, false);
		}
		return fullSpells;
	}
	
	public List<String> getFirstSpells() {
		if (firstSpells == null) {
			firstSpells = StringUtils.getSpells(name, true);
		}
		return firstSpells;
	}
	
	public double getMaxMatch() {
		return maxMatch;
	}

	public void setMaxMatch(double maxMatch) {
		this.maxMatch = maxMatch;
	}
	
	public String getProTypeGroup() {
		return proTypeGroup;
	}

	public void setProTypeGroup(String proTypeGroup) {
		this.proTypeGroup = proTypeGroup;
	}

	/**
	 * The checks short-circuit in order, so the spelling lists are built only when an earlier
	 * check fails. value must be non-null.
	 */
	public boolean matches(String value) {
        return matchesName(value)
                || matches(getFirstSpells(), value)
                || matches(getFullSpells(), value);
    }

    /**
     * The name check is case-sensitive. For name "A·B" and value "AB", name does not contain "AB",
     * but name2 "AB" does, so the result is true.
     */
    private boolean matchesName(String value) {
    	boolean result = false;
    	if (name.contains("·")) {
    		String name2;
    		name2 = name.replaceAll("·", "");
    		result =  name.contains(value) || name2.contains(value);
    	} else {
    		result = name.contains(value);
    	}
        return result;
    }

    /**
     * Case-insensitive substring test after removing "·" from each spelling. For spelling
     * "Jin·Yuan" and value "jinyuan", "JinYuan" lowercased contains the value, so the loop stops
     * and returns true.
     */
    private boolean matches(List<String> spells, String value) {
    	boolean result = false;
    	String spell;
        for (String item : spells) {
        	spell = item;
        	if (spell.contains("·")) {
        		spell = spell.replaceAll("·", "");
        	}
        	if (spell.toLowerCase().contains(value.toLowerCase())) {
        		result = true;
        		break;
        	}
        }
        return result;
    }

	@Override
	public String toString() {
		return "Community [id=" + id + ", name=" + name + ", address=" + address + ", buildYear=" + buildYear
				+ ", plateId=" + plateId + ", townId=" + townId + ", cityId=" + cityId + "]";
	}

	@Override
	public int hashCode() {
		// Gives 31 + id.hashCode(), or 31 when id is null, which stays consistent with the id-only
		// equals.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Community other = (Community) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}
