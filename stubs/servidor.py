#!/usr/bin/env python3
"""Stand-in for the servers the app calls, which are not to be had here: the bus company's API
(versions, the 8 tables, arrival times, routes, cash machines, vehicle positions, full sync),
Google's address geocoder and the legal-texts (RGPD) server. It computes every answer from the
request, the clock and the made-up town of datos.json.

    python3 stubs/servidor.py [--puerto 8765]

Listens on 127.0.0.1 only.
"""
import argparse
import datetime
import hashlib
import json
import math
import os
import unicodedata
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

API_KEY = "k3y-buskbus-2017"   # shared secret of com.tordano.buskbus.Config (never sent)
VELOCIDAD = {"U": 250.0, "I": 700.0}   # metres per minute, town and interurban lines
SIN_BAJA = "1900-01-01"

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "datos.json"), encoding="utf-8") as f:
    DATOS = json.load(f)
PARADAS = {p["id_parada"]: p for p in DATOS["paradas"]}
LINEAS = {l["id_linea"]: l for l in DATOS["lineas"]}
TIPOS_DIA = {t["id_tipo_dia"]: t for t in DATOS["tipos_dia"]}
ACEPTADAS = {}   # (aplicacion, usuario) -> {tipo_documento_id: version}


def md5(texto):
    return hashlib.md5(texto.encode("utf-8")).hexdigest()


def md5b(texto):
    """Hex of the digest as a number, without leading zeros (the vehicle-position URL's form)."""
    return format(int(md5(texto), 16), "x")


def distancia(a, b):
    """Metres between two (lat, lon) points."""
    r = 6371000.0
    f1, f2 = math.radians(a[0]), math.radians(b[0])
    df, dl = f2 - f1, math.radians(b[1] - a[1])
    h = math.sin(df / 2) ** 2 + math.cos(f1) * math.cos(f2) * math.sin(dl / 2) ** 2
    return 2 * r * math.asin(math.sqrt(h))


def minutos(hhmm):
    h, m = hhmm.split(":")
    return int(h) * 60 + int(m)


def hhmm(total):
    total %= 24 * 60
    return "%02d:%02d" % (total // 60, total % 60)


def sin_tildes(texto):
    return "".join(c for c in unicodedata.normalize("NFD", texto.lower()) if unicodedata.category(c) != "Mn")


def vigente(fila, dia):
    return fila.get("fecha_alta", "2015-01-01") <= dia.isoformat() and (
        fila.get("fecha_baja", SIN_BAJA) == SIN_BAJA or dia.isoformat() <= fila["fecha_baja"])


def puntos_trayecto(t):
    """The route's itinerary: its stops in order with a shape point between each two."""
    tipo = LINEAS[t["id_linea"]]["tipo"]
    puntos, anterior, recorrido, orden = [], None, 0.0, 0
    for i, id_parada in enumerate(t["paradas"]):
        p = PARADAS[id_parada]
        actual = (p["latitud"], p["longitud"])
        if anterior is not None:
            medio = ((anterior[0] + actual[0]) / 2 + 0.0004, (anterior[1] + actual[1]) / 2)
            for punto, parada in ((medio, None), (actual, p)):
                recorrido += distancia(anterior, punto)
                anterior = punto
                orden += 1
                puntos.append((orden, punto, parada, recorrido))
        else:
            anterior = actual
            orden += 1
            puntos.append((orden, actual, p, 0.0))
    return [{"id_punto": t["id_trayecto"] * 100 + o, "id_trayecto": t["id_trayecto"], "orden": o,
             "mDistanciaOrigen": int(d), "mTiempoOrigen": int(round(d / VELOCIDAD[tipo])),
             "id_parada": p["id_parada"] if p else 0, "codigo_parada": p["codigo"] if p else "0",
             "latitud": round(q[0], 6), "longitud": round(q[1], 6)} for o, q, p, d in puntos]


TRAYECTOS = {t["id_trayecto"]: t for t in DATOS["trayectos"]}
ITINERARIOS = {t["id_trayecto"]: puntos_trayecto(t) for t in DATOS["trayectos"]}


def salidas(cabecera):
    desde, hasta, cada = cabecera["salidas"]
    return [hhmm(m) for m in range(minutos(desde), minutos(hasta) + 1, cada)]


def letra_dia(dia):
    """The day letter: the calendar's day type for that date, else the weekday's."""
    for c in DATOS["calendario"]:
        if c["fecha"] == dia.isoformat():
            return TIPOS_DIA[c["id_tipo_dia"]]["codigo"]
    return "LMXJVSD"[dia.weekday()]


def servicios(dia):
    """(trayecto, departure minute) of every trip that runs on that day."""
    letra = letra_dia(dia).lower()
    for c in DATOS["cabeceras"]:
        linea = LINEAS[c["id_linea"]]
        if letra not in c["dias"].lower() or not vigente(c, dia) or not vigente(linea, dia):
            continue
        for t in DATOS["trayectos"]:
            if t["id_linea"] == c["id_linea"] and vigente(t, dia):
                for s in salidas(c):
                    yield t, minutos(s)


def tablas():
    version = DATOS["version"]
    alta = {"fecha_alta": "2015-01-01", "fecha_baja": SIN_BAJA}
    detalles, id_detalle = [], 0
    for c in DATOS["cabeceras"]:
        for t in DATOS["trayectos"]:
            if t["id_linea"] == c["id_linea"]:
                for bus, s in enumerate(salidas(c)):
                    id_detalle += 1
                    detalles.append({"id_modelo_servicio_detalle": id_detalle, "id_modelo_servicio_cabecera": c["id"],
                                     "codigo_trayecto": t["codigo"], "hora_inicio": s, "servicio_autobus": str(bus % 3 + 1)})
    return {
        "linea": ("lineas", [dict(l, codigo_empresa=DATOS["codigo_empresa"], version=version) for l in DATOS["lineas"]]),
        "parada": ("paradas", [dict(alta, **p, codigo_empresa=DATOS["codigo_empresa"]) for p in DATOS["paradas"]]),
        "itinerario": ("puntos_itinerario", [p for t in DATOS["trayectos"] for p in ITINERARIOS[t["id_trayecto"]]]),
        "trayecto": ("trayectos", [dict(alta, **{k: v for k, v in t.items() if k != "paradas"}) for t in DATOS["trayectos"]]),
        "cabecera": ("cabeceras", [dict(alta, id_modelo_servicio_cabecera=c["id"], codigo=c["codigo"], id_linea=c["id_linea"],
                                        dias=c["dias"], descripcion=c["descripcion"], **{k: c[k] for k in ("fecha_baja",) if k in c})
                                   for c in DATOS["cabeceras"]]),
        "detalle": ("detalles", detalles),
        "calendario": ("calendario", [{"id_registro_calendario": i + 1, "id_tipo_dia": c["id_tipo_dia"],
                                       "codigo_tipo_dia": TIPOS_DIA[c["id_tipo_dia"]]["codigo"],
                                       "descripcion": c["descripcion"], "fecha": c["fecha"]} for i, c in enumerate(DATOS["calendario"])]),
        "tipodia": ("tipo_dia", DATOS["tipos_dia"]),
    }


TABLAS = tablas()
RUTAS_TABLA = {ruta: tabla for tabla, (ruta, _) in TABLAS.items()}


def hoy():
    return datetime.datetime.now()


def fecha_hash():
    return hoy().strftime("%Y%m%d")


def respuesta_firmada(datos, hash_):
    return {"Estado": "OK", "Mensaje": "", "FechaHora": DATOS["version"], "Hash": hash_, "Datos": datos}


def tiempos(codigo_parada):
    """Minutes to the next arrival of each line at the stop (today, else tomorrow)."""
    ahora = hoy()
    actual = ahora.hour * 60 + ahora.minute
    mejores = {}
    for desfase in (0, 1):
        dia = ahora.date() + datetime.timedelta(days=desfase)
        for t, salida in servicios(dia):
            for p in ITINERARIOS[t["id_trayecto"]]:
                if p["codigo_parada"] == codigo_parada:
                    llegada = desfase * 1440 + salida + p["mTiempoOrigen"]
                    if llegada >= actual:
                        linea = LINEAS[t["id_linea"]]
                        # The app keys urban lines by codigo + sufijo (as stored) and the others by codigo_panel.
                        clave = linea["codigo"] + (linea["sufijo"] or "") if linea["tipo"] == "U" else linea["codigo_panel"]
                        if clave not in mejores or llegada - actual < mejores[clave][0]:
                            mejores[clave] = (llegada - actual, t, p)
    return [{"id_panel_tiempo": i + 1, "id_linea": clave, "id_parada": p["id_parada"], "tiempo_llegada_minutos": m,
             "id_servicio_trayecto": t["codigo"]} for i, (clave, (m, t, p)) in enumerate(sorted(mejores.items()))]


def paso(modo, desde, hasta, instrucciones, puntos, **extra):
    metros = sum(distancia(a, b) for a, b in zip(puntos, puntos[1:]))
    duracion = extra.pop("minutos", None) or max(1, int(round(metros / 80.0)))
    return dict({"distancia": "%d m" % metros, "duracion": "%d min" % duracion, "modo_viaje": modo, "general": "0",
                 "ubicacion_inicial_latitud": desde[0], "ubicacion_inicial_longitud": desde[1],
                 "ubicacion_final_latitud": hasta[0], "ubicacion_final_longitud": hasta[1],
                 "instrucciones": instrucciones, "polyline": [{"latitud": a, "longitud": b} for a, b in puntos]}, **extra)


def ruta(origen, destino):
    """Walk to a stop, ride a route that serves both ends, walk on; or walk only when shorter."""
    ahora = hoy()
    a_pie = distancia(origen, destino)
    mejor = None
    for t in DATOS["trayectos"]:
        if not vigente(t, ahora.date()) or not vigente(LINEAS[t["id_linea"]], ahora.date()):
            continue
        paradas = [p for p in ITINERARIOS[t["id_trayecto"]] if p["id_parada"]]
        for i, subida in enumerate(paradas):
            for bajada in paradas[i + 1:]:
                andar = distancia(origen, (subida["latitud"], subida["longitud"])) + \
                    distancia((bajada["latitud"], bajada["longitud"]), destino)
                if mejor is None or andar < mejor[0]:
                    mejor = (andar, t, subida, bajada)
    if mejor is None or mejor[0] >= a_pie:
        return [paso("WALKING", origen, destino, "Camina hasta el destino", [origen, destino])]
    _, t, subida, bajada = mejor
    linea = LINEAS[t["id_linea"]]
    ps, pb = PARADAS[subida["id_parada"]], PARADAS[bajada["id_parada"]]
    s, b = (subida["latitud"], subida["longitud"]), (bajada["latitud"], bajada["longitud"])
    actual = ahora.hour * 60 + ahora.minute
    espera = [sal + subida["mTiempoOrigen"] for tt, sal in servicios(ahora.date()) if tt is t]
    hora_salida = min([m for m in espera if m >= actual] or [actual])
    viaje = bajada["mTiempoOrigen"] - subida["mTiempoOrigen"]
    tramo = [(p["latitud"], p["longitud"]) for p in ITINERARIOS[t["id_trayecto"]] if subida["orden"] <= p["orden"] <= bajada["orden"]]
    numero = sum(1 for p in ITINERARIOS[t["id_trayecto"]] if p["id_parada"] and subida["orden"] < p["orden"] <= bajada["orden"])
    return [
        paso("WALKING", origen, s, "Camina hasta la parada %s" % ps["nombre_largo"], [origen, s]),
        paso("TRANSIT", s, b, "Toma la línea %s en %s y baja en %s (%d paradas)" % (linea["codigo"], ps["nombre_largo"], pb["nombre_largo"], numero),
             tramo, minutos=max(1, viaje), parada_salida_latitud=str(s[0]), parada_salida_longitud=str(s[1]),
             hora_salida=hhmm(hora_salida), parada_llegada_latitud=str(b[0]), parada_llegada_longitud=str(b[1]),
             parada_llegada_nombre=pb["nombre_largo"], hora_llegada=hhmm(hora_salida + viaje), cabecera=t["descripcion"],
             nombreLargoLinea=linea["nombre"], nombreCortoLinea=linea["codigo"], numero_parada=str(numero)),
        paso("WALKING", b, destino, "Camina hasta el destino", [b, destino]),
    ]


def posiciones():
    """Where each bus on its way is now, along its route's itinerary."""
    ahora = hoy()
    actual = ahora.hour * 60 + ahora.minute + ahora.second / 60.0
    resultado = []
    for t, salida in servicios(ahora.date()):
        puntos = ITINERARIOS[t["id_trayecto"]]
        if salida <= actual <= salida + puntos[-1]["mTiempoOrigen"]:
            pasado = actual - salida
            for a, b in zip(puntos, puntos[1:]):
                if pasado <= b["mTiempoOrigen"]:
                    tramo = max(b["mTiempoOrigen"] - a["mTiempoOrigen"], 1e-9)
                    f = min(1.0, max(0.0, (pasado - a["mTiempoOrigen"]) / tramo))
                    resultado.append({"linea": LINEAS[t["id_linea"]]["codigo"], "trayecto": t["codigo"],
                                      "latitud": a["latitud"] + f * (b["latitud"] - a["latitud"]),
                                      "longitud": a["longitud"] + f * (b["longitud"] - a["longitud"])})
                    break
    return {"resultado": resultado}


def textos(aplicacion, idioma):
    return [{k: v for k, v in t.items() if k not in ("aplicacion_id", "idioma")} | {"texto_html": "<p>%s</p>" % t["texto"]}
            for t in DATOS["textos_legales"] if str(t["aplicacion_id"]) == aplicacion and t["idioma"] == idioma]


class Manejador(BaseHTTPRequestHandler):

    def responder(self, codigo, cuerpo):
        datos = json.dumps(cuerpo, ensure_ascii=False).encode("utf-8")
        self.send_response(codigo)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(datos)))
        self.end_headers()
        self.wfile.write(datos)

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        partes = url.path.strip("/").split("/")
        ce = DATOS["codigo_empresa"]
        if partes[0] == "api" and len(partes) == 2:
            recurso = partes[1]
            if recurso == "versiones":
                if q.get("hash") != md5(fecha_hash() + "<#>versiones" + q.get("codigo_empresa", "") + "<#>" + API_KEY) or q.get("codigo_empresa") != ce:
                    return self.responder(403, {"Estado": "ERROR", "Mensaje": "Hash incorrecto"})
                v = DATOS["version"]
                detalle = {"fecha_hora": v, "calendario": v, "tipo_dia": v, "lineas": v, "trayectos": v, "paradas": v,
                           "punto_itinerario": v, "modelo_servicio_cabecera": v, "modelo_servicio_detalle": v}
                return self.responder(200, respuesta_firmada([detalle], md5(fecha_hash() + "<#>" + v + v + v + "<#>" + API_KEY)))
            if recurso in RUTAS_TABLA:
                tabla = RUTAS_TABLA[recurso]
                if q.get("hash") != md5(fecha_hash() + "<#>" + tabla + q.get("codigo_empresa", "") + "<#>" + API_KEY) or q.get("codigo_empresa") != ce:
                    return self.responder(403, {"Estado": "ERROR", "Mensaje": "Hash incorrecto"})
                firma = md5(fecha_hash() + "<#>" + tabla + "response" + DATOS["version"][:8] + "<#>" + API_KEY)
                return self.responder(200, respuesta_firmada(TABLAS[tabla][1], firma))
            if recurso == "tiempos":
                if q.get("hash") != md5(fecha_hash() + "<#>tiemposP" + q.get("codigo_empresa", "") + "<#>" + API_KEY):
                    return self.responder(403, {"Estado": "ERROR", "Mensaje": "Hash incorrecto"})
                return self.responder(200, {"Estado": "OK", "Datos": tiempos(q.get("codigo_parada"))})
            if recurso == "ruta":
                try:
                    origen = (float(q["latitud_origen"]), float(q["longitud_origen"]))
                    destino = (float(q["latitud_destino"]), float(q["longitud_destino"]))
                except (KeyError, ValueError):
                    return self.responder(400, {"Estado": "ERROR", "Mensaje": "Coordenadas incorrectas"})
                return self.responder(200, {"Estado": "OK", "Datos": ruta(origen, destino)})
            if recurso == "cajeros":
                filtro = sin_tildes(q.get("filtro", ""))
                return self.responder(200, {"Estado": "OK", "Datos": [c for c in DATOS["cajeros"] if filtro in ("", "empty") or filtro in sin_tildes(c["titulo"])]})
        if partes[0] == "posicion" and len(partes) == 3:
            base = "http://%s/posicion/%s" % (self.headers.get("Host"), partes[1])
            if partes[2] != md5b(base + "#" + API_KEY):
                return self.responder(403, {"resultado": [], "error": "hash"})
            return self.responder(200, posiciones())
        if url.path == "/sync_completa":
            return self.responder(200, {"e": "Sincronización completa %s: %d líneas, %d paradas, %d servicios hoy" % (
                hoy().strftime("%Y-%m-%d %H:%M"), len(DATOS["lineas"]), len(DATOS["paradas"]), sum(1 for _ in servicios(hoy().date())))})
        if url.path == "/maps/api/geocode/json":
            texto = sin_tildes(q.get("address", "")).strip()
            encontradas = [d for d in DATOS["direcciones"] if texto and texto in sin_tildes("%s, %s" % (d["calle"], d["numero"]))]
            return self.responder(200, {"status": "OK" if encontradas else "ZERO_RESULTS", "results": [{
                "address_components": [{"long_name": "%s, %s" % (d["calle"], d["numero"]), "short_name": d["calle"], "types": ["street_address"]},
                                       {"long_name": "Valdeorno", "short_name": "Valdeorno", "types": ["locality"]}],
                "formatted_address": "%s, %s, Valdeorno" % (d["calle"], d["numero"]),
                "geometry": {"location": {"lat": d["latitud"], "lng": d["longitud"]}}} for d in encontradas]})
        if url.path == "/rgpd/textos_legales/comprobar_version":
            aceptadas = ACEPTADAS.get((q.get("aplicacion_id"), q.get("codigo_usuario")), {})
            return self.responder(200, [t for t in textos(q.get("aplicacion_id"), q.get("idioma"))
                                        if aceptadas.get(t["tipo_documento_id"]) != t["version"]])
        if url.path == "/rgpd/textos_legales/obtener_textos":
            return self.responder(200, textos(q.get("aplicacion_id"), q.get("idioma")))
        self.responder(404, {"Estado": "ERROR", "Mensaje": "No encontrado"})

    def do_POST(self):
        if urlparse(self.path).path != "/rgpd/textos_legales/aceptar_versiones":
            return self.responder(404, {"message": "No encontrado"})
        campos = {k: v[0] for k, v in parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")).items()}
        if not campos.get("codigo_usuario") or not campos.get("aplicacion_id"):
            return self.responder(422, {"message": "Faltan codigo_usuario o aplicacion_id"})
        aceptadas = ACEPTADAS.setdefault((campos["aplicacion_id"], campos["codigo_usuario"]), {})
        i = 0
        while "documentos[%d][tipo_documento_id]" % i in campos:
            aceptadas[int(campos["documentos[%d][tipo_documento_id]" % i])] = campos.get("documentos[%d][version]" % i)
            i += 1
        self.responder(200, {"aceptados": i})

    def log_message(self, formato, *args):
        pass


if __name__ == "__main__":
    argumentos = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    argumentos.add_argument("--puerto", type=int, default=8765)
    ThreadingHTTPServer(("127.0.0.1", argumentos.parse_args().puerto), Manejador).serve_forever()
