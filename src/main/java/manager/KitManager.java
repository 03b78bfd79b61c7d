/*
 * Keeps kits in kits.yml, each under its name with one key per inventory slot plus four armor
 * keys, and the chosen kit under CurrentKit. Changes go to the in-memory config and are written to
 * disk at once; addKit and the getters read only that copy.
 */
package manager;

import java.io.File;
import java.io.IOException;

import main.Kitsystem;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class KitManager {
	
	private Kitsystem kitsystem = Kitsystem.getInstance();
	private File file = new File("plugins/Kit/kits.yml");
	/**
	 * Read once here, so edits to the file on disk show only after reload.
	 */
	private YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	
	
	public void saveKit(Player p, String kit) {
		for(int i=0; i < p.getInventory().getSize(); i++) {
			// Slot 5 of kit PvP goes to PvP.Inventory.5; empty slots store null and leave no key.
			cfg.set(kit + ".Inventory." + i, p.getInventory().getItem(i));
		}
		cfg.set(kit + ".Inventory.Armor.Helmet", p.getInventory().getHelmet());
		cfg.set(kit + ".Inventory.Armor.Chestplate", p.getInventory().getChestplate());
		cfg.set(kit + ".Inventory.Armor.Leggings", p.getInventory().getLeggings());
		cfg.set(kit + ".Inventory.Armor.Boots", p.getInventory().getBoots());
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void addKit(Player p,String kit) {
		for(int i=0; i < p.getInventory().getSize(); i++) {
			// A missing slot yields null and empties it, so the kit replaces the player's items.
			p.getInventory().setItem(i, cfg.getItemStack(kit + ".Inventory." + i));
		}
		p.getInventory().setHelmet(cfg.getItemStack(kit + ".Inventory.Armor.Helmet"));
		p.getInventory().setChestplate(cfg.getItemStack(kit + ".Inventory.Armor.Chestplate"));
		p.getInventory().setLeggings(cfg.getItemStack(kit + ".Inventory.Armor.Leggings"));
		p.getInventory().setBoots(cfg.getItemStack(kit + ".Inventory.Armor.Boots"));
	}
	
	public boolean kitExists(String kit) {
		return cfg.isSet(kit);
	}
	
	public void deleteKit(String kit) {
		// Null removes the kit's whole section.
		cfg.set(kit, null);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	public void reload() {
		cfg = YamlConfiguration.loadConfiguration(file);
	}
	public String getCurrentKit() {
		return cfg.getString("CurrentKit");
	}
	
	/**
	 * Saves kits.yml at once, so the chosen kit outlasts reload and a restart.
	 */
	public void setCurrentKit(String currentKit) {
		cfg.set("CurrentKit", currentKit);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
